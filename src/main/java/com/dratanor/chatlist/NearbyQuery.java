/*
 * Rebuilds the tab's list of filter conditions for nearby posts from a sex preference, a search
 * location and a set of distance rings. Logged-in users take gender and a saved place from account
 * settings. Others take gender from the location store's filters and always search around the
 * current location. The distances become rings that each exclude the previous one. Every ring is
 * combined with the sex filter and with either a not-blocked filter or a locale language filter,
 * giving one condition per ring in postTypes. The ring lookup table is built once and cached in a
 * static field.
 */
package com.dratanor.chatlist;

import android.graphics.Bitmap;
import android.location.Location;
import android.widget.RelativeLayout;

import com.dratanor.BaseFragment;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.SearchDistance;
import com.dratanor.prefs.SearchFilters;
import com.dratanor.prefs.SearchSettings;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.StatusView;
import app.filter.AndCondition;
import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.NotCondition;
import app.filter.OrCondition;
import app.filter.criteria.CountryFilter;
import app.filter.criteria.DistanceFilter;
import app.filter.criteria.LanguageFilter;
import app.filter.criteria.NotBlockedFilter;
import app.filter.criteria.SexFilter;
import app.filter.criteria.UserIdFilter;
import app.filter.criteria.WorldwideDistanceFilter;
import app.model.Account;
import app.model.Gender;
import app.model.Repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class NearbyQuery extends BasePostTab {

	public NearbyQuery(
			RelativeLayout layout, 
			BaseFragment locationFragment,
			BackStackController backStackController, 
			StatusView statusView, 
			BlockHandler blockHandler, 
			ActionListener actionListener, 
			Bitmap placeholder,
			Location location,  
			Repository repository, 
			Account account, 
			StatusChecker statusChecker, 
			TabSlideManager callback) {
		super(layout, locationFragment, backStackController, statusView, blockHandler, actionListener, placeholder, location, repository, account, statusChecker, callback);

	}

	@Override
	protected final void resetContent() {
		// Nothing is rebuilt until the list view exists, and postTypes is then cleared and
		// refilled from scratch.
		if (listView != null) {
            postTypes.clear();
            boolean isLoggedIn = account.isLoggedIn();
            
            SearchFilters searchQuery = parentFragment.getLocationStore().getSearchFilters();
            SearchSettings searchWomen = statusChecker.accountSettings;
            GroupCondition filterSex;
            int gender;
            
            if (isLoggedIn) {
            	gender = searchWomen.getGender();
            } else {
            	gender = searchQuery.gender;
            }
            
            // 2 selects women, 1 selects men, anything else both
            if (gender == 2) {
            	filterSex = new SexFilter(Gender.WOMAN);
            } else if (gender == 1) {
            	filterSex = new SexFilter(Gender.MAN);
            } else {
            	filterSex = new OrCondition(new GroupCondition[] { new SexFilter(Gender.WOMAN), new SexFilter(Gender.MAN) });
            }
         
            double latitude;
            double longitude;
            String searchString;
            Location mLocation = null;
            
            if (isLoggedIn) {
            	latitude = searchWomen.getSearchLatitude();
        	    longitude = searchWomen.getSearchLongitude();
        	    searchString = searchWomen.getSearchQuery();
        	    
        	    // A saved place counts only when it has a non-empty query and its coordinates are
        	    // not both 0.0; otherwise the current location is used instead.
        	    if ((searchString == null || searchString.length() == 0 || (latitude == 0.0 && longitude == 0.0))) {
        	    	mLocation = parentFragment.getCurrentLocation();
                } else {
                	// The provider string is only a label; the coordinates come from the saved
                	// settings.
                	mLocation = new Location("Google Places API");
                	mLocation.setLatitude(latitude);
                	mLocation.setLongitude(longitude);
                }
            } else {
            	mLocation = parentFragment.getCurrentLocation();
            }
        	
        	// Radii are in meters, and Double.MAX_VALUE marks the unbounded worldwide ring.
        	ArrayList<Double> distances = new ArrayList(3);
            CountryFilter countryFilter = null;
            
        	// The SearchDistance value is mapped through buildDistanceOrdinals to a case number.
        	// Case 1 gives rings of 50 km, 500 km and worldwide. Case 5 uses the account's country
        	// and then one worldwide ring. An unmapped value gives 0 and falls to the single
        	// worldwide ring.
        	switch (NearbyQuery.buildDistanceOrdinals()[SearchDistance.KM_50.ordinal()]) {
            	case 1:
            		distances.add(Double.valueOf(50000));
            		distances.add(Double.valueOf(500000));
            		distances.add(Double.valueOf(Double.MAX_VALUE));
            		break;
            	case 2:
            		distances.add(Double.valueOf(100000));
            		distances.add(Double.valueOf(500000));
            		distances.add(Double.valueOf(Double.MAX_VALUE));
            		break;
            	case 3:
            		distances.add(Double.valueOf(250000));
            		distances.add(Double.valueOf(500000));
            		distances.add(Double.valueOf(Double.MAX_VALUE));
            		break;
            	case 4:
            		distances.add(Double.valueOf(500000));
            		distances.add(Double.valueOf(Double.MAX_VALUE));
            		break;
            	case 5:
            		countryFilter = new CountryFilter(account.getCountry());
            		distances.add(Double.valueOf(Double.MAX_VALUE));
            		break;
            	default:
            		distances.add(Double.valueOf(Double.MAX_VALUE));
        	}
        	
        	ArrayList distanceFilters = new ArrayList(3);
        	GroupCondition distanceFilter3;
        	Condition distanceFilter2;
        	
            // With a country search, the country filter becomes the first condition and starts the
            // exclusion chain, so the worldwide ring then means outside that country.
            if (countryFilter != null) {
            	distanceFilter2 = new CountryFilter(account.getCountry());
            	distanceFilters.add(distanceFilter2);
            } else {
            	distanceFilter2 = null;
            }
            
            // Each ring excludes the area already covered by the previous one
            for (Iterator i = distances.iterator(); i.hasNext(); ) {
            	Double distance = (Double)i.next();
            	
            	if (distance.doubleValue() == Double.MAX_VALUE) {
            		distanceFilter3 = new WorldwideDistanceFilter();
            	} else if (mLocation == null) {
            		distanceFilter3 = new DistanceFilter(distance.doubleValue());
            	} else {
            		distanceFilter3 = new DistanceFilter(distance.doubleValue(), mLocation.getLatitude(), mLocation.getLongitude());
            	}
            	
                if (distanceFilter2 != null) {
                	// For case 1 this gives: within 50 km; within 500 km and not within 50 km;
                	// worldwide and not within 500 km.
                	distanceFilters.add(new AndCondition(new GroupCondition[] { distanceFilter3, new NotCondition(distanceFilter2) }));
                } else {
                	distanceFilters.add(distanceFilter3);
                }
	            
	            // The current ring becomes the exclusion for the next one, so distances must run
	            // from smallest to largest.
	            distanceFilter2 = distanceFilter3;
            }
            
            long userId = account.getCreatedTime();
            GroupCondition userFilter = new UserIdFilter(userId);
            
            GroupCondition distanceFilter;
            GroupCondition languageFilter;
            NotBlockedFilter notBlocked;
            // This local shadows the account field used above; from here on it is the dispatcher's
            // current user.
            Account account = parentFragment.getDispatcher().getCurrentUser();
            
            if (account.isLoggedIn()) {
            	notBlocked = new NotBlockedFilter(account);
            	
            	for (Iterator i = distanceFilters.iterator(); i.hasNext(); ) {
            		distanceFilter = (GroupCondition)i.next();
            		postTypes.add(new AndCondition(new GroupCondition[]{ distanceFilter, filterSex, notBlocked }));
            	}
            	
            	// The first, nearest ring is widened with an OR on the user filter. Every case
            	// adds at least one distance, so index 0 always exists.
            	postTypes.set(0, new OrCondition(new GroupCondition[] { (GroupCondition)postTypes.get(0), userFilter }));
            } else {
            	ArrayList<GroupCondition> languageFilters = new ArrayList(2);
            	// Only the default locale's language, upper-cased, is used, so the outer loop runs
            	// once and there is one condition per ring.
            	String languageString = Locale.getDefault().getLanguage();
            	languageFilters.add(new LanguageFilter(languageString.toUpperCase()));
        
            	for (Iterator i2 = languageFilters.iterator(); i2.hasNext(); ) {
            		languageFilter = (GroupCondition)i2.next();
            		
            		for (Iterator i = distanceFilters.iterator(); i.hasNext(); ) {
            			distanceFilter = (GroupCondition)i.next();
            			postTypes.add(new AndCondition(new GroupCondition[]{ distanceFilter, filterSex, languageFilter }));
            		}
            	}
            }
            
            setCurrentIndex(0);
        }
	}
	
	/**
	 * Fills a table from SearchDistance ordinal to case number once and caches it. Each
	 * NoSuchFieldError guard lets a constant that is missing at run time leave its slot at 0
	 * instead of failing.
	 */
	private static int[] buildDistanceOrdinals() {
        int[] ordinals = distanceOrdinals;

        if (ordinals == null) {
            ordinals = new int[SearchDistance.values().length];

            try {
                ordinals[SearchDistance.KM_100.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }

            try {
                ordinals[SearchDistance.KM_250.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }

            try {
                ordinals[SearchDistance.KM_50.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }

            try {
                ordinals[SearchDistance.KM_500.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }

            try {
                ordinals[SearchDistance.MY_COUNTRY.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }

            try {
                ordinals[SearchDistance.WORLDWIDE.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }

            distanceOrdinals = ordinals;
        }

        return ordinals;
    }
    
    /**
     * Cache for buildDistanceOrdinals, null until its first use.
     */
    private static int[] distanceOrdinals;
}
