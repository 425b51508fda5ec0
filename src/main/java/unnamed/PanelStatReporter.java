/*
 * Maps numeric panel event codes to event id strings and reports them through a StatService that
 * is looked up once, when the lazily created singleton is built. Codes 1–9 and 16–19 have their
 * own ids, and any other code takes the default id, which is still reported. Nothing is sent when
 * no StatService was found.
 */
package unnamed;

import com.calverex.smart.statapi.StatService;

import java.util.Map;

public class PanelStatReporter {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile PanelStatReporter instance = null;
    /**
     * Resolved once at construction and may be null, which reportPanelEvent checks before every
     * report.
     */
    private StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());

    private PanelStatReporter() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static PanelStatReporter getInstance() {
        if (instance == null) {
            synchronized (PanelStatReporter.class) {
                if (instance == null) {
                    instance = new PanelStatReporter();
                }
            }
        }
        return instance;
    }

    public void reportPanelEvent(int event, Map<String, Object> extra) {
        String eventId;
        new StringBuilder().append("handle panel event log:").append(event);
        switch (event) {
            case 1:
                eventId = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            case 2:
                eventId = "2e41799eedc1b691b3ed62f8f055d8a7";
                break;
            case 3:
                eventId = "0d161de239fb7939c4d483c7f10fa2e3";
                break;
            case 4:
                eventId = "537dc57e13433a622a598af6d66bfa76";
                break;
            case 5:
                eventId = "cd177132df40c87ad222257c46d86319";
                break;
            case 6:
                eventId = "a5b0ac4086e5417d5d4b076d38bc66aa";
                break;
            case 7:
                eventId = "59854d971407f10ebe5b80fc945cc33f";
                break;
            case 8:
                eventId = "a3bb341d27dd08fe0230ba29bf6e05d9";
                break;
            case 9:
                eventId = "44050ab24b8a7a804cffd77c546f9a52";
                break;
            default:
                // Only codes outside 1–9 reach this inner switch. For example, 17 picks its own
                // id, while 10 or 20 fall to the default.
                switch (event) {
                    case 16:
                        eventId = "313feb9fdb407bcf03a28ce0e1e3765d";
                        break;
                    case 17:
                        eventId = "thing_14vvby6hqfcv401nctnpim96t2jjdrl9";
                        break;
                    case 18:
                        eventId = "thing_5q8oyn52ggwy6zdbavq02fwvnhqutorl";
                        break;
                    case 19:
                        eventId = "thing_mnvs2z8gtcapl12gnwtm0knl0gklfwe5";
                        break;
                    default:
                        eventId = "";
                        break;
                }
        }
        // When extra is non-null the map goes along as parameters; otherwise only the event id is
        // reported.
        if (this.statService != null) {
            if (extra != null) {
                this.statService.reportEventWithParams(eventId, extra);
            } else {
                this.statService.reportEvent(eventId);
            }
        }
    }
}
