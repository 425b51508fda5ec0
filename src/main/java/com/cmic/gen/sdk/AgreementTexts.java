/*
 * Holds the display strings for the service-agreement prompt in simplified Chinese, traditional
 * Chinese and English, kept as parallel arrays that callers index by position.
 */
package com.cmic.gen.sdk;

public class AgreementTexts
{
    /**
     * The three term-name arrays and the three contact-URL arrays each hold four entries in the
     * same provider order, so one index gives a term name and its matching contact page in any
     * language.
     */
    public static final String[] termNamesZhCn=new String[]{"中国移动认证服务条款","中国电信天翼账号服务条款","中国联通认证服务协议","中国移动香港认证服务条款"};

    public static final String[] termNamesZhTw=new String[]{"中國移動認證服務條款","中國電信天翼賬號服務條款","中國聯通認證服務協議","中國移動香港認證服務條款"};

    public static final String[] termNamesEn=new String[]{"China Mobile Authentication Service Term","China Telecom Esurfing Account Service Terms","China Unicom Certification Service Agreement","Number Verification Service Agreement"};

    /**
     * Only the fourth URL differs between the three contact arrays, and only in its language query
     * parameter.
     */
    public static final String[] contactUrlsZhCn=new String[]{"https://terms.example/uni-access/contactQqt.html","https://terms.example/uni-access/contactCt.html","https://terms.example/uni-access/contactCu.html","https://terms.example/uni-access/hkContactCm.html?language=SC"};

    public static final String[] contactUrlsZhTw=new String[]{"https://terms.example/uni-access/contactQqt.html","https://terms.example/uni-access/contactCt.html","https://terms.example/uni-access/contactCu.html","https://terms.example/uni-access/hkContactCm.html?language=TC"};

    public static final String[] contactUrlsEn=new String[]{"https://terms.example/uni-access/contactQqt.html","https://terms.example/uni-access/contactCt.html","https://terms.example/uni-access/contactCu.html","https://terms.example/uni-access/hkContactCm.html?language=EN"};

    /**
     * This array and the prompt array below hold three entries each, ordered simplified Chinese,
     * traditional Chinese, English.
     */
    public static final String[] termShortNames=new String[]{"服务条款","服務條款","Service Term"};

    public static final String[] agreementPrompts=new String[]{"是否已经阅读并同意以下服务条款?\n","是否已經閱讀並同意以下服務條款？\n","Service Have you read and agreed to the following terms of service?\n"};

}
