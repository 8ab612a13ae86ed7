/*
 * Holds shared string constants: preference and data key names, one full URL, relative endpoint
 * names and PHP script paths. None of them is final, so any code can reassign one at runtime and
 * every reader sees the new value. AdsHelper.loadInterstitialAd reads interstitialId12Key as the
 * default-preferences key for its interstitial ad unit id.
 */
package mx.talroro.hd.video.player.app_utils;

public class AppConstants {

    /**
     * Key values are case-sensitive strings, and several pairs below differ only by case or
     * prefix, so use the constant rather than retyping a look-alike value.
     */
    public static String responseMessageKey = "responseMessage";
    public static String reviewTimeKey = "rtime";
    public static String ownerCommentKey = "ocomment";
    public static String imagePathKey = "imagepath";
    public static String resetPasswordKey = "resetPassword";
    public static String addTimeKey = "addtime";
    public static String balanceKey = "balance";
    /**
     * displayNameKey is "name", while nameKey further down is "vName"; these are two distinct
     * keys.
     */
    public static String displayNameKey = "name";
    public static String totalAppsKey = "totalapps";
    public static String notifyIdKey = "notify_id";
    public static String timelineKey = "vTimeline";
    public static String messageTextKey = "vMessage";
    public static String lastPageKey = "vLPage";
    /**
     * PrefsHelper.getAdsType reads the literal "adstype", not this "aAdsType" value, so changing
     * this constant does not change what loadAds sees.
     */
    public static String adsTypeKey = "aAdsType";
    /**
     * "aInsID" is a different key from interstitialId12Key's "aInsID12", and AdsHelper reads only
     * the latter.
     */
    public static String interstitialIdKey = "aInsID";
    public static String bannerIdKey = "aBannerID";
    public static String clickKey = "aClick";
    public static String versionKey = "vVersion";
    public static String newsDetailKey = "vNDetail";
    public static String newsImageKey = "vNImg";
    public static String newsTimeKey = "vNTime";
    public static String newsHeaderKey = "vNHeader";
    public static String partyDataKey = "dParty";
    public static String newsIdKey = "iNID";
    public static String partyNameKey = "vPName";
    public static String partyColorKey = "vPColor";
    public static String reviewTotalKey = "vRTotal";
    public static String legacyId = "YOUR_SENDER_ID";
    public static String electionNameKey = "vEName";
    public static String seatKey = "vSeat";
    public static String electionDayKey = "vEday";
    public static String resultDayKey = "vRday";
    public static String resultDateKey = "vRdate";
    public static String electionDateKey = "vEdate";
    public static String tenureKey = "vTenure";
    public static String ruleKey = "vRule";
    public static String nameKey = "vName";
    public static String imageKey = "vImage";
    public static String idKey = "iID";
    public static String electionDataKey = "dElection";
    public static String typeKey = "type";
    public static String gcmIdKey = "vGcmId";
    public static String deviceIdKey = "vDeviceId";
    public static String categoryKey = "category";
    public static String newsCategoryIdKey = "iNCID";
    public static String newsCategoryNameKey = "vNCNAME";
    public static String pageKey = "iPage";
    public static String countKey = "iCount";
    public static String newsSourceKey = "vNSource";
    /**
     * This is the only full URL here; the other path constants are relative and carry no scheme or
     * host.
     */
    public static String baseUrl = "http://api.example/";
    /**
     * Lower case with underscores, unlike the prefixed keys around it.
     */
    public static String fbFullAdsIdKey = "fb_fullads_id";

    public static String visibleKey = "iVisible";
    public static String fromKey = "vFrom";
    public static String stateKey = "vState";
    public static String partyKey = "vParty";
    public static String timeKey = "vTime";
    public static String electionYearKey = "vEYear";


    /**
     * The first, second and third result groups use the same four fields (party, seat, vote and
     * color), with the letter after "v" set to F, S or T.
     */
    public static String firstPartyKey = "vFParty";
    public static String firstSeatKey = "vFSeat";
    public static String firstVoteKey = "vFVote";
    public static String firstColorKey = "vFColor";


    public static String secondPartyKey = "vSParty";
    public static String secondSeatKey = "vSSeat";
    public static String secondVoteKey = "vSVote";
    public static String secondColorKey = "vSColor";


    public static String thirdPartyKey = "vTParty";
    public static String thirdSeatKey = "vTSeat";
    public static String thirdVoteKey = "vTVote";
    public static String thirdColorKey = "vTColor";

    public static String responseDataKey = "responseData";

    public static String tvKey = "vTV";

    /**
     * Six numbered party keys, vParty1 to vParty6, separate from partyKey's "vParty".
     */
    public static String party1Key = "vParty1";
    public static String party2Key = "vParty2";
    public static String party3Key = "vParty3";
    public static String party4Key = "vParty4";
    public static String party5Key = "vParty5";
    public static String party6Key = "vParty6";

    /**
     * kindKey holds "vType", which is distinct from typeKey ("type") and tTypeKey ("ttype").
     */
    public static String kindKey = "vType";
    public static String urlKey = "vURL";


    public static String userCodeKey = "usercode";
    public static String appIdKey = "aid";
    public static String reviewIdKey = "rid";
    public static String appNameKey = "appname";
    public static String packageNameKey = "packagename";
    public static String reviewTextKey = "rreview";
    public static String unitPointKey = "unitpoint";
    public static String reservePointKey = "reservpoint";
    public static String statusCodeKey = "status";
    public static String keywordsKey = "keywords";
    public static String totalReviewKey = "treview";
    public static String imgKey = "img";
    public static String positionKey = "position";
    public static String reviewCommentKey = "rcomment";


    public static String stateIdKey = "iState";
    /**
     * urlValueKey ("vUrl") and urlKey ("vURL") differ only in case, and String.equals and
     * SharedPreferences treat them as different keys.
     */
    public static String urlValueKey = "vUrl";
    public static String aheadKey = "iAhead";
    public static String partyNameValueKey = "vPartyName";
    public static String winKey = "iWin";
    public static String totalKey = "iTotal";
    public static String lastResultKey = "iLastResult";
    public static String lastKey = "vLast";
    public static String imgdKey = "IMGD";
    public static String detailEKey = "DETAILE";
    public static String detailHKey = "DETAILH";
    public static String tHeaderKey = "vTHeader";


    public static String fromNotificationKey = "fromNotification";

    /**
     * With vURL and vUrl, this makes three distinct URL keys.
     */
    public static String sUrlKey = "sURL";
    public static String sFlagKey = "sFlag";
    public static String base64Key = "sBase64";
    public static String sEFlagKey = "sEFlag";
    /**
     * AdsHelper.loadInterstitialAd reads interstitialId12Key, so an id saved with saveSetting
     * under any of the other three keys is not used by that method.
     */
    public static String bannerId21Key = "aBannerID21";
    public static String interstitialId22Key = "aInsID22";
    public static String bannerId11Key = "aBannerID11";
    public static String interstitialId12Key = "aInsID12";
    /**
     * Paths ending in .php, relative and without a leading slash.
     */
    public static String galleryScriptPath = "script/get_gallery_array.php";
    public static String getAllReviewByAppEndpoint = "review/getAllReviewByApp";
    /**
     * addAppEndpoint and reviewAppEndpoint begin with "/", unlike the other review and app paths.
     */
    public static String addAppEndpoint = "/app/addApp";
    public static String reviewAppEndpoint = "/review/reviewApp";
    public static String availabilityAdEndpoint = "trans/availabilityAd";
    public static String adPointEndpoint = "trans/adPoint";
    public static String getAllAppForReviewEndpoint = "review/getAllAppForReview";
    public static String getAllSentReviewEndpoint = "review/getAllSentReview";
    public static String getAllReviewEndpoint = "review/getAllReview";
    public static String updateReviewEndpoint = "review/updateReview";
    public static String sentReviewDetailEndpoint = "review/getSentReviewDetail";
    public static String reviewDetailEndpoint = "app/getReviewDetail";
    public static String cancelAppEndpoint = "app/cancelApp";
    public static String categoriesScriptPath = "script/get_categories.php";
    public static String activeAppKey = "activeapp";
    public static String successAppKey = "successapp";
    public static String cancelAppKey = "cancelapp";
    public static String tTypeKey = "ttype";
    public static String pointsKey = "points";
    public static String resultKey = "result";
    public static String trendingOrderScriptPath = "script/get_trending_order.php";
    public static String infoScriptPath = "script/get_info.php";
    /**
     * Nested two directories deep under script/.
     */
    public static String viewCountScriptPath = "script/increament/increment_viewcount.php";
    /**
     * A directory prefix that ends in "/".
     */
    public static String smallImagePath = "small/";
    /**
     * The endpoint names in this run have no slash, folder or extension.
     */
    public static String partyResultEndpoint = "GetPartyResult";
    public static String versionEndpoint = "GetVersion";
    public static String newsEndpoint = "GetNews";
    public static String cmListEndpoint = "GetCMList";
    public static String pmListEndpoint = "GetPMList";
    public static String prListEndpoint = "GetPRList";
    public static String vpListEndpoint = "GetVPList";
    public static String lsListEndpoint = "GetLSList";
    public static String exitPollEndpoint = "GetExitPoll";
    public static String newsDetailEndpoint = "GetNewsDetail";
    public static String cmDetailEndpoint = "GetCMDetail";
    public static String upcomingElectionEndpoint = "GetUpcomeElection";
    public static String timelineEndpoint = "GetTimeline";
    /**
     * tvTypeKey holds "TV", which is distinct from tvKey's "vTV".
     */
    public static String tvTypeKey = "TV";
    public static String checkLoginKey = "chkLogin";
    public static String getAllAppEndpoint = "app/getAllApp";
    public static String dashboardEndpoint = "dash/getDashboard";
    public static String getAllTransEndpoint = "trans/getAllTrans";
    public static String signInEndpoint = "signin";
    public static String signUpEndpoint = "signup";
    /**
     * statusKey ("Status") and statusCodeKey ("status") differ only in case and are not
     * interchangeable.
     */
    public static String statusKey = "Status";
    public static String flagKey = "flag";
    public static String messageKey = "message";
    /**
     * "data" differs from responseDataKey's "responseData" and from the d-prefixed keys such as
     * partyDataKey.
     */
    public static String dataKey = "data";
}
