// Stand-in for the Facebook SDK's com.facebook.model.GraphUser: the user fields its callers read.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

    Map<String, Object> asMap();

    String getId();

    String getName();

    String getUsername();

    String getBirthday();
}
