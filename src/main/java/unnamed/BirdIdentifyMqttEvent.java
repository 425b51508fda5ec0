/*
 * The device message (protocol 802) that carries a bird identification's answer: an alarm message
 * whose data names its business type ("bizType") and holds the answer ("data").
 */
package unnamed;

import com.calverex.smart.android.push.bean.PushAlarmBean;

public class BirdIdentifyMqttEvent extends PushAlarmBean {
}
