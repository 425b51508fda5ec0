/*
 * What a map address search shows: the places found for a keyword, the history records, and the
 * details of a selected place or the failure to get them.
 */
package com.calverex.smart.map.mvp.view;

import com.calverex.smart.map.bean.ThingSearchAddressResult;

import java.util.List;

public interface IMapSearchAddressView {
    void onSelectAddress(ThingSearchAddressResult result);

    void showSelectAddressFailure();

    void updateSearchResultsData(List<ThingSearchAddressResult> addresses, boolean hasMore);

    void updateHistoryRecordsData(List<ThingSearchAddressResult> addresses, boolean hasMore);
}
