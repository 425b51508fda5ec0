/*
 * Room DAO of the RN sensors plug-in's samples (table SensorsData), in RxJava form.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import unnamed.SensorsData;

public interface SensorsDataDao {
    Single<List<Long>> insertAll(List<SensorsData> list);

    Single<Integer> deleteAll();

    Flowable<List<SensorsData>> getAll();

    Flowable<List<SensorsData>> getBetween(long dt1, long dt2);
}
