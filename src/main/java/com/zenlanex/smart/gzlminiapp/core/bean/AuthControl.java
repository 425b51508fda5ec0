/*
 * What a mini app may reach: the domains of its sockets, UDP, uploads, downloads, requests and web
 * views, its static resources, the APIs and routes it may call.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.io.Serializable;
import java.util.List;

public class AuthControl implements Serializable {
    public List<String> legalSocketDomainNameList;
    public List<String> legalUdpDomainNameList;
    public List<String> legalUploadFileDomainNameList;
    public List<String> legalDownloadFileDomainNameList;
    public List<String> legalRequestDomainNameList;
    public List<String> staticResourceNameList;
    public List<String> authApiList;
    public List<String> routerList;
    public List<String> legalWebviewDomainNameList;
}
