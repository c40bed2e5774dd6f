package com.ng.enar;

import android.app.SearchManager;
import android.app.SearchableInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

import java.util.Collections;
import java.util.List;

/**
 * The host's search service answers getSearchablesInGlobalSearch() with null; a device with no
 * global-search provider answers an empty list, which this shadow gives.
 */
@Implements(SearchManager.class)
public class ShadowGlobalSearchManager extends ShadowSearchManager {
    @Implementation
    protected List<SearchableInfo> getSearchablesInGlobalSearch() {
        // Collections.emptyList() gives one immutable list, so adding to it throws.
        return Collections.emptyList();
    }
}
