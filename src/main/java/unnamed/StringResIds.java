/*
 * Gathers Android string resource ids in public static fields, so other code reads the message ids
 * through this class instead of R.string.
 */
package unnamed;

/**
 * The fields are not final. Each one starts as the R.string id read when the class loads, and any
 * code can reassign it, after which every later reader sees the new id.
 */
public final class StringResIds {
    public static int smartHomeMenuRecentAdd = R.string.smart_home_menu_recent_add;
    public static int connectedNotHisHome = R.string.connected_not_his_home;
    public static int connectedHomeNotExists = R.string.connected_home_not_exists;
    public static int alarmTimeHideText = R.string.alarm_time_hide_text;
    public static int connectedAReportOfHomeListException = R.string.connected_a_report_of_home_list_exception;
    public static int userNotBindYourPhoneNumber = R.string.user_not_bind_your_phone_number;
    public static int pleaseLoginYourAccount = R.string.please_login_your_account;
    public static int connectedAReportOfServerError = R.string.connected_a_report_of_server_error;
    public static int connectedIsJoiningThisHome = R.string.connected_is_joining_this_home;
    public static int connectedIsSendQueryRequest = R.string.connected_is_send_query_request;
    public static int connectedJoinThisHomeFailure = R.string.connected_join_this_home_failure;
    public static int connectedJoinThisHomeSuccess = R.string.connected_join_this_home_success;
    public static int connectedStartingQueryIsNotYourHome = R.string.connected_starting_query_is_not_your_home;
    /**
     * Holds an int resource id, not text. Resolve it through an Android Context, for example with
     * getString, before showing it.
     */
    public static int sendShareInvitationLinkSuccess = R.string.send_share_invitation_link_success;
    public static int presetName = R.string.ipc_preset_name;
}
