/*
 * Keeps the home feed's card list in memory, loads it from the backend, and writes it to
 * preferences and the cloud. request wraps the callback-based featuredhomecard call in a coroutine
 * and maps the first result's JSON into HomeCardData. updateCardCache and addCardToCache edit the
 * shared list, persist it with save, then push the card with quickAddCardToCloud, in that order.
 * tempchangeStyle and setcardStyleState swap a card's style and move its changeStyleResult state.
 * The reco-slot helpers fetch, adjust and store recommendation cards under their own preference
 * key.
 */
package com.calverex.smart.home.adv

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyleResult
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.manager.HomeAdvDataMinorRepo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.CardSaver
import unnamed.Tracer

/**
 * The feeds module abstracts its own data model.
 */
object HomeModel {

    /**
     * Shared list edited in place by the cache methods and by tempchangeStyle; save serializes it
     * whole, so its order is the stored order.
     */
    var list: ArrayList<HomeCardData> = arrayListOf()

    val business = FeedsBuildUtil.provideHomeBusiness()

    /**
     * Looked up once when the object first initializes; the nullable cast lets it be null, and
     * resetCardStyle then changes nothing.
     */
    val advCardService = MicroServiceManager.getInstance().findServiceByInterface(AbsHomeAdvCardService::class.java.name) as AbsHomeAdvCardService?

    /**
     * 保存首页动态本地信息
     */
    private fun save(homeId: Long, list: List<HomeCardData>) {
        var  json  = JSON.toJSONString(list)

        // The key is the prefix plus the id: homeId 42 gives "homeadv-42", and the -1 passed by
        // the cache methods gives "homeadv--1".
        PreferencesUtil.set("homeadv-" + homeId, json)
    }

    /**
     * Requests the data of the home dynamics list.
     */
    suspend fun request(
        homeId: Long,
        homeChanged: Boolean  = false   ,
        pageSource: String //	页面来源
    ): List<HomeCardData>? {
        // The coroutine stays suspended until a callback branch resumes it, and each branch must
        // resume exactly once, since a second resume throws IllegalStateException.
        return suspendCoroutine { continuation ->

            val mReqParams = HashMap<String, Any>()
            mReqParams.put("homeId", homeId)
            mReqParams.put("hasChanged", homeChanged)
            /**
             * 首页套餐分类： "HomeFeatureContentHomeCard"
             */
            mReqParams.put("gid", "HomeFeatureContentHomeCard")
            mReqParams.put("pageSource", pageSource)
            business.featuredhomecard(homeId, mReqParams, object : ITuyaDataCallback<ArrayList<HomeCardResultBean>> {
                override fun onSuccess(result: ArrayList<HomeCardResultBean>?) {
                    logDHome(tag = logtag , message = "featuredhomecard  result is :  " + JSON.toJSONString(result))

                    // Only the first result element is used, and its data field is a JSON string
                    // that is parsed again below.
                    if (result != null && result.size > 0) {

                        var  data = result.get(0)

                        var  json =  data.data

                        var  homeCardResultDataBean = JSON.parseObject(json, HomeCardResultDataBean::class.java)

                        if (homeCardResultDataBean != null) {
                            var cards =  homeCardResultDataBean.cards
                            if (cards != null && cards.size >0 ){

                                var  list  =  cards.asList()
                                var  cardList  =
                                 runCatching { list.map {
                                    // Each card needs non-null categoryId, templateCode,
                                    // componentId and linkUrl; a null one makes the !! throw,
                                    // and the caller then gets an empty list.
                                    var  c = HomeCardData(
                                        it!!.categoryId!!.toInt() ,
                                        it!!.templateCode!!.toInt() ,
                                        it!!.componentId!!.toLong() ,
                                        it!!.linkUrl!!
                                    )
                                    c.image = it.image
                                    c
                                } }.getOrElse { ArrayList<HomeCardData>() }

                                continuation.resume(cardList)
                                // Returning here keeps control from falling through to the
                                // empty-list resume below, which would resume a second time.
                                return
                            }
                        }
                    }
                    // Reached when the result is null or empty, the parse yields null, or there
                    // are no cards. The caller gets an empty list, not null.
                    continuation.resume(ArrayList<HomeCardData>())
                }

                override fun onError(errorCode: String, errorMessage: String) {

                    // A backend error also yields an empty list, the same value as a home with no
                    // cards.
                    continuation.resume( ArrayList<HomeCardData>())

                }

            })
        }

    }

    private suspend fun requestRecoSlots(): HomeRecoSoltsCardInfo? {
        // runCatching logs any exception raised while making the call and returns null. onError
        // also resumes with null, so for the caller null means no reco slots.
        return runCatching {
            suspendCoroutine<HomeRecoSoltsCardInfo?> { continuation ->
                business.getRecoSlotsCard(object : @Thing IThingResultCallback<HomeRecoSoltsCardInfo> {
                    override fun onSuccess(result: HomeRecoSoltsCardInfo?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {

                        continuation.resume(null)

                    }
                })
            }
        }.onFailure {
            logHome("getRecoSlotsCard exception: " + it.message + ", reco slots will be skipped")
        }.getOrNull()
    }

    private fun resetCardStyle(data: List<HomeCardData>) {
        for (bean in data) {
            advCardService?.let {
                // A null default style from the service keeps the card's current style. Cards are
                // changed in place, not copied.
                val style = it.getDefaultCardStyle(bean);
                style?.let {
                    logDHome("resetCardStyle cardType:" + bean.cardType + ", cardContentId:" + bean.cardContentId + ", style:" + bean.cardStyle + " -> " + style)
                    bean.cardStyle = style;
                }
            }
        }

    }

    /**
     * 更新首页动态列表缓存
     *
     * @param insertListData 需要插入的数据
     * @param priority 优先级，便于顺序展示处需要插入的动态
     * @param callback 上传完成回调（上传云端）
     */
    fun updateCardCache(insertListData: HomeCardData, priority : Int, callback: SimpleCallback<Boolean>?) {

        var tag = "updateCache"

        /**
         * 移除可能重复的卡片cardData
         */
        var it = list.listIterator()
        // Stays -1 when no existing card matches, so nothing is removed before the insert.
        var needRemovePosition = -1

        while (it.hasNext()) {

            Tracer.probe()

            val data = it.next()

            Tracer.probe()

            if (data != null) {

                Tracer.probe()

                logDHome(tag = tag , message = "遍历：data " +  data.cardType + "," +  data.cardId + "," +  data.innerId  )
                logDHome(tag = tag , message = "遍历： insertListData " + insertListData.cardType + "," +  insertListData.cardId + "," +  insertListData.innerId  )

                // Duplicates are matched here by deviceId, while addCardToCache matches by
                // cardContentId.
                if (data.deviceId ==  insertListData.deviceId ){

                    logDHome(tag = tag , message = "遍历： 匹配到需要删除的 index， " +  it.previousIndex()   )

                    //找到了全局一致的数据
                    needRemovePosition =  it.previousIndex()

                    // The search stops at the first match, so later cards with the same deviceId
                    // are never examined.
                    break
                }
            }

        }
        /**
         * 要插入的元素不为空
         */
        if (insertListData != null) {
            logDHome(tag = tag , message = "needRemovePosition ，" + needRemovePosition)
            // At most one entry is removed per call.
            if (needRemovePosition != -1) {
                logDHome(tag = tag , message = ""  + list.get(needRemovePosition))
                logDHome(tag = tag , message = "remove success，data "  + insertListData.cardType + ",  " + insertListData.innerId  )
                list.removeAt(needRemovePosition)
            }


            insertListData.let {
                /**
                 * 设置index，让首页展示符合顺序
                 */
                insertListData.order = priority
                // priority is both the stored order and the list index, so it must be in
                // 0..list.size or add throws. With three cards and priority 1, the new card
                // becomes the second entry and the old second and third entries shift down.
                list.add(priority, insertListData)
            }
        }else{
            /**
             * 重置首页动态
             */
            list =  arrayListOf()
        }

        // The whole list is serialized for the log and then saved under the fixed -1 home id, not
        // under a real homeId.
        var json = JSON.toJSONString(list)
        logDHome(tag = tag , message = "遍历 ： " + json)

        /**
         * 保存首页动态
         */
        save( -1 , list)

        // The upload starts only after the local save, so the preference cache already holds the
        // new list whatever the cloud call returns.
        quickAddCardToCloud(
            insertListData,
            callback   ,

        )

    }

    /**
     * 快速更新首页动态列表缓存（本地的）
     *
     * @param insertListData 需要插入的数据
     * @param callback 上传完成回调（上传云端）
     */
    fun addCardToCache(insertListData: HomeCardData?  ,callback: SimpleCallback<Boolean>?) {

        var tag1 = "quickAdd"

        /**
         * 移除可能重复的卡片cardData
         */
        var it = list.listIterator()
        var needRemovePosition = -1

        while (it.hasNext()) {

            Tracer.probe()

            val data = it.next()

            Tracer.probe()

            if (data != null) {

                Tracer.probe()

                logDHome(tag = tag1 , message = "遍历：data " +  data.cardType + "," +  data.cardId + "," +  data.innerId  )
                logDHome(tag = tag1 , message = "遍历： insertListData " + insertListData?.cardType + "," +  insertListData?.cardId + "," +  insertListData?.innerId  )

                // This path matches on cardContentId, so two cards with the same deviceId but
                // different content both stay.
                if (data.cardContentId ==  insertListData?.cardContentId){

                    logDHome(tag = tag1 , message = "遍历： 匹配到需要删除的 index， " +  it.previousIndex()   )

                    //找到了全局一致的数据
                    needRemovePosition =  it.previousIndex()

                    break
                }
            }

        }
        /**
         * 要插入的元素不为空
         */
        if (insertListData != null) {
            logDHome(tag = tag1 , message = "needRemovePosition ，" + needRemovePosition)
            if (needRemovePosition != -1) {
                logDHome(tag = tag1 , message = "remove success，data "  + insertListData.cardType + ",  " + insertListData.innerId  )
                list.removeAt(needRemovePosition)
            }


            insertListData?.let {

                // The card is appended at the end and its order is not set, unlike
                // updateCardCache, which inserts at the priority index.
                list.add(insertListData)
            }
        }

        var json = JSON.toJSONString(list)
        logDHome(tag = tag1 , message = "遍历 ： " + json)

        /**
         * 保存首页动态
         */
        save( -1 , list)

        // The cloud upload is skipped when no card was given.
        insertListData?.let { quickAddCardToCloud( it , callback ) }

    }


    private fun saveCardList(
        listTy: List<HomeCardData>,
        callback: SimpleCallback<Boolean>,
    ) {
        val cardSaver = CardSaver()
        for (data in listTy) {
            // One entry per card, in list order, carrying only type, style, id and content id.
            cardSaver.add(data.cardType, data.cardStyle , data.cardId , data.cardContentId)
        }
        cardSaver.save(business, object : @Thing IThingResultCallback<Boolean?> {
            override fun onError(errCode: String, errMsg: String) {
                logDHome(tag = logtag , message =  "首页动态保存云端失败  is :" + errCode  +  "," + errMsg)

                // The backend error code and message go to the caller unchanged.
                callback.onFailed(errCode , errMsg)
            }

            override fun onSuccess(data: Boolean?) {
                logDHome(tag = logtag , message =  "首页动态保存云端 is :" + data)

                // The Boolean from the server is only logged; the caller always receives true on
                // success.
                callback.onSuccess(true)
            }
        })

    }

    private fun saveRecoSlots(homeId: Long, info: HomeRecoSoltsCardInfo?) {
        // Reco slots use their own key prefix, so they never overwrite the card list stored by
        // save.
        PreferencesUtil.set("homeadv-reco-" + homeId, JSON.toJSONString(info))
    }

    /**
     *  补充推荐卡片列表detail
     */
    private fun supplementRecoSlotsInfo(recoSlotsInfo: HomeRecoSoltsCardInfo) {
        // A null commodityData leaves the info untouched. Otherwise every entry is changed in
        // place to the same fixed type, style and state.
        recoSlotsInfo.commodityData?.forEach {
            it.cardType  = 105
            it.cardStyle = 3
            it.cardState = 1
        }
    }


    /**
     * 临时更改已打开详情的卡片风格为基础card
     */
    private fun tempchangeStyle(cardId: Long, style: Int, state : Int , carddata : HomeCardData? ): Unit {

        var record_ = carddata

        var data: HomeCardData? = null
        var listIndex: Int = -1

        // The loop does not stop early, so when several cards share cardId, the last match's index
        // and object are the ones kept.
        list.forEachIndexed { index, cardData ->
            if (cardId == cardData.cardId){
                listIndex = index
                data = cardData

            }
        }
        // With no match the list is left unchanged and carddata is ignored.
        data ?. let { found ->
            list.remove(found)

            // 若数据为空 则新建
            var newCardData: HomeCardData? =
                if (record_ == null)
                    // With no replacement card given, a copy of the found card gets the new style
                    // and, if it has a detail, the new state.
                    found.copy().let {
                        it.cardStyle = style

                        if( it.getChangeStyleResult() != null ) {

                            it.changeStyleResult.state = state

                        }

                        // State 2 drops the detail entirely, after the state was written into it.
                        if (state ==2 ){
                            it.changeStyleResult = null
                        }

                        it
                    }
                else
                record_

            newCardData?.let {
                var it1 = it
                // The new card goes back at the matched card's old index, so its position in the
                // list is kept.
                list.add(listIndex , it1)
            }
        }



    }
}
