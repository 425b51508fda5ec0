/*
 * A home's security check result, as the home check API returns it.
 */
package com.calverex.security.armed.bean;

public class HomeCheckBean {
}
