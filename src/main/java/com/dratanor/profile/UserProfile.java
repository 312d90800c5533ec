/*
 * Serializable profile record whose getAge computes whole years from the stored birth day, month
 * and year.
 */
package com.dratanor.profile;

import app.model.Failure;

import java.io.Serializable;
import java.util.Calendar;

public final class UserProfile implements Serializable {
    public String city = "";
    public String id;
    public String bio = "";
    public int birthMonth = 0;
    public int birthDay = 0;
    public int birthYear = 0;
    public boolean verified = false;
    public String name = "";
    public String occupation = null;
    public Failure location = null;

    public final int getAge() {
        Calendar calendar = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.set(Calendar.DAY_OF_MONTH, birthDay);
        // birthMonth is 1-based, while Calendar.MONTH counts from 0, hence the minus one.
        dob.set(Calendar.MONTH, birthMonth - 1);
        dob.set(Calendar.YEAR, birthYear);
        if (dob.after(calendar)) {
            // Birth date lies in the future
            return -1;
        }
        // Starts from the year difference and subtracts one if this year's birthday has not come
        // yet. Born month 8 day 20, with today month 8 day 10 and 30 years apart, gives 30 - 1 =
        // 29.
        int age = calendar.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int monthBirth = dob.get(Calendar.MONTH);
        if (monthBirth > currentMonth) {
            age--;
        } else if (currentMonth == monthBirth && dob.get(Calendar.DAY_OF_MONTH) > calendar.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
