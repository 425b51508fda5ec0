/*
 * Holds a built-in list of hotspot names as one Base64-encoded JSON array of strings, and turns it
 * into a List<String> the first time getBuildHotspots is called. The public getter checks the
 * cached static field. While that field is still null it runs build, which decodes the constant,
 * parses the text with fastjson and stores the list. Later calls skip the decoding and return the
 * same cached list. The many Tracer calls pass only the constant 0 or no argument, and this code
 * never reads their results.
 */
package com.calverex.smart.android.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import unnamed.Tracer;

/**
 * 内置的热点名称列表（Base64 编码的 JSON 数组），首次访问时解码
 */
public class HostPrefixSources {

    /**
     * Cache shared by every caller; null means the list is not built yet, so the next
     * getBuildHotspots call runs build. Once set, this code never assigns it again, so all later
     * callers receive the same list object.
     */
    private static List<String> mResult;
    /**
     * Base64 text whose decoded form must be a JSON array of strings, because build parses it with
     * String.class as the element type. To change the list, re-encode the whole JSON array; raw
     * names cannot simply be appended here.
     */
    private static final String BUILD_SOURCES = "WyJBZHZhbkxFRCBsaWdodCIsIkFwb25lIFNtYXJ0IiwiQXBvbmVTbWFydCIsIkFwb3pvbmUiLCJBUkxFQyIsImF0b21pIHNtYXJ0IiwiYXVwd2ptZWlxcXV5aGJxZCIsIkFVVE9WQUMgRWNsaXBzZSIsIkF2YXRhckNvbnRyb2xzIiwiQmVPTiIsIkJpb25haXJlIiwiQ2Fycm9Ib21lIiwiQ0UgU21hcnQiLCJjaGFuZ2hvbmciLCJDTUNDX0FNIiwiQ29yZWR5Um9ib3QiLCJDUkVUQSIsIkNST01QVE9OIiwiY3Ryb25pcSBzbWFydCIsIkRhbHMgQ29ubmVjZXQiLCJEYWxzIENvbm5lY3QiLCJEYW5ieSBBQyIsIkRlbnZlciIsIsSQaeG7h24gUXVhbmcgU0xTIiwiRUNPWlktU0wiLCJlZ29QbHVzIiwiRWxlY2hvbWVzLVNMIiwiRWxrb0dXIiwiRW5lcmdpemVyIiwiRVNQIiwiRXNzZW50aWFscyIsIkV0aWdlciIsImV1ZnkgQ2xlYW4iLCJldWZ5IEx1bW9zIiwiZXVmeSBSb2JvVmFjIiwiRVpJQ0xFQU4tU0wiLCJGaW5uIEx1bW9yIGRldmljZSIsIkZMU05UIFNtYXJ0IiwiRm9vdGxvb3NlIiwiRnJpZWRyaWNoIiwiR2VlbmkiLCJHRU9aT04iLCJHRVYtU0wiLCJHbG9iZSBTdWl0ZSIsIkdPTERNRURBTCIsIkdSSUQiLCJoYyIsIkhlbGVhIiwiSGVsbG8gQ29ubmVjdCIsIkhGLUhvdHNwb3QiLCJIb2xtYW4iLCJIb2xtYW4tTGlnaHQiLCJIb2xtYW4tV2VhdGhlciIsIkhvbWVDb250cm9sIiwiSG9tZVdoaXoiLCJIWS1IT1RQT1QiLCJIWS1XSUZJIiwiSHlwZXJTbWFydCIsImh6bSIsImlBcHBsaWFuY2VzLVNMIiwiaUJyaWdodCIsImlIb2dhciIsImlIb21lIiwiaUhvbWUgaUJUUzQwMCIsIklLVVUiLCJJbnN0YXBhcmsiLCJJUklTIFNtYXJ0IiwiSkQiLCJKSUEiLCJKaW5naGVBUDEiLCJqb2hvIHNtYXJ0IiwiSlVXRUwgU21hcnQiLCJrYV93aWZpX2xpZ2h0IiwiS09OWUtTIiwiS29ueWtzIEE3MCIsIktvbnlrcyBBbnRhbHlhIEE3MCIsIktvbnlrcyBDYW1pbmkiLCJLb255a3MgSW50ZXJpIiwiS29ueWtzIFBsdXZpb3NlIiwiS29ueWtzIFBvbHljbyIsIktvbnlrcyBQcmlza2EgUGx1cyIsIktvbnlrcyBQcmlza2EyIiwiS29ueWtzIFNlbnNvIiwiS29vZ2Vlay1MaWZlIiwiS1dEc21hcnQiLCJMRFYgU01BUlQiLCJMRFYgU01BUlQrIiwiTERWIFNNQVJUKy1TTCIsIkxFIFNtYXJ0IiwiTGlkbEhvbWUiLCJMaWZlIiwiTGxveWQtU21hcnRBQyIsIkxudl8yMDAzMDEiLCJMbnZfNTMzIiwiTG52XzUzNCIsIkxudl81MzUiLCJMbnZfNTM4IiwiTG52XzUzOSIsIkxudi01MzZTTCIsIkx1bWFyeSIsIk1BQ0giLCJNYXh1cyBzbWFydCIsIk1lZ2FsaWdodCIsIk1lcmlkaWFuIiwiTWVya3VyeSIsIk1pYW8iLCJNT1dFIiwiTmV4eHQgSG9tZSIsIk5pc2hpY2EiLCJOSVRfQ2xvdGhlc0FpcmVyIiwiTklUX1NpbmdsZVNvY2tldCIsIk5PVkFESUdJVEFMIiwibm93ZSIsIk9rYXNoYSBTbWFydCIsIk9uZXBsdXMiLCJQSElMSVBTIFNldHVwIiwiUGx1c1N0eWxlIiwiUG5TIENvbG9yIEJ1bGIiLCJQblMgQ29sb3IgU3BvdCIsIlBST0xpTksiLCJQcm9zY2VuaWMtODUwIiwiUHJvc2NlbmljLUE4IFNFIiwiUXVpcmt5IiwiUm9ibyIsIlNjaGxhZ2Utc21hcnQtbG9jayIsIlNjb3plciIsIlNlY3VyZXllIFNtYXJ0IiwiU2VjdXJleWUgU21hcnQxMCIsIlNlY3VyZXllIFNtYXJ0MTYiLCJTRU5TTyIsIlNGUiBIb21lIEFQIiwiU0gtTEdVMTBXLVFORSIsIlNpbXBsZUhvbWUiLCJTTCIsIlNtYXJ0IiwiU21hcnQgREdNIiwiU21hcnQgTGlmZSIsIlNtYXJ0IFdvcmxkIiwic21hcnRicnVjZSIsIlNtYXJ0QnVsYiIsIlNtYXJ0RWRpb24iLCJzbWFydGhvbXkiLCJTbWFydGlRbyIsIlNtYXJ0bGlmZSIsIlNtYXJ0TGluayIsIlNtYXJ0bGluayBQbHVzIiwic21hcnRwb3dlciIsInNtb3J0c21veXQiLCJTb2xhciBBaXJjb24iLCJzdGFycyIsIlN0ZWlnZW4iLCJTdGl0Y2giLCJTdW5iZWFtIiwic3VubWFuQVBzc3MiLCJTd2FubiIsIlNZTFZBTklBIFNtYXJ0IiwiVGFrZS1PbmUiLCJUaGFtdHUtU0wiLCJUaGVybW9wcm8iLCJ0aWt0ZWNrIiwiVG9tSm95IiwiVG9tbWVlVGlwcGVlIiwiVG9yb250b0xlZCIsIlRyZWF0TGlmZS1TTCIsIlR1eWFTbWFydCIsIlUtQUMiLCJ1R3JvdyIsIlVsdGVuaWMiLCJVbHRlbmljLUg4IiwiVU5JVEVDIiwiVmlicm9TYXZlciIsIlZJTUFSMDAzMzUiLCJWSU1BUjAwNDQ3IiwiVml2aW9uIiwiV0JTIiwiV0VHSE9NRSIsIndlbGNvbWUgdG8gTWFycyIsIldJTkNPIiwid2lzZXJiYXNpY2h1YiIsIldpc2VyR1ciLCJYYm90IEwzIiwieGlhb2RpYW4iLCJ4aWFvZmFuIiwiWGlhb0xpLUw5MTAiLCJ4aWFvcWkiLCJYb2RvLVNtYXJ0IiwiWWFuZGV4IiwieWFuZ2ciLCJ5YW5nem9uZyIsIlllV2VuIiwiWWliYWkiLCJZVSIsInl1cGlzbWEiLCJaLlYiLCJab29vayBTbWFydCJd";


    /**
     * Fills mResult from BUILD_SOURCES. Only getBuildHotspots calls it, and only while mResult is
     * null.
     */
    private static void build() {
        // Base64 text is ASCII, so getBytes gives one byte per character, and every 4-character
        // group decodes to up to 3 bytes.
        byte[] decode_result = Base64.decodeBase64(BUILD_SOURCES.getBytes());
        // Turns the decoded bytes into text with the platform default charset, so non-ASCII names
        // come out intact only where that charset matches how the JSON was encoded.
        String convert_result = new String(decode_result);
        // Malformed JSON makes fastjson throw before this assignment, which leaves mResult null,
        // so the next getBuildHotspots call tries the decode again. The list is stored before any
        // of the Tracer calls below run.
        mResult = JSON.parseArray(convert_result, String.class);
        // None of the Tracer calls from here on take the list as input.
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Returns the built-in hotspot names, decoding them on the first call only. The result is the
     * shared cached list, so if the list accepts changes, a caller that changes it also changes
     * what every later caller sees.
     */
    public static List<String> getBuildHotspots() {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        // The decode and parse cost is paid once, by the first call that finds the cache empty.
        if (null == mResult) {
            build();
        }
        // Copied into a local before the trailing Tracer calls, so the method returns the value
        // present right after the check.
        List<String> result = mResult;
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        // If build threw, the exception reaches the caller here instead of a value; there is no
        // fallback list.
        return result;
    }

}
