/*
 * Fills the inherited params map with calType and timeWindow for the calendar service, and adds
 * maxSeconds only when it is not null.
 */
package unnamed

/**
 * 日历服务参数
 */
class CalendarParams : ExtraParamsHolder {
    constructor(calType :String, timeWindow:Long, maxSeconds:Long?):super(){
        paramsInitial(calType,timeWindow,maxSeconds)
    }
    private fun paramsInitial(calType:String, timeWindow:Long, maxSeconds:Long?) {
        getParams()["calType"] = calType
        getParams()["timeWindow"] = timeWindow
        maxSeconds?.let {
            getParams()["maxSeconds"] = it
        }
    }
}
