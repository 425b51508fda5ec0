/*
 * The industries that a security service provider can belong to (numbered 1 to 15); their labels
 * are picked by toIndustryLabelRes.
 */
package com.calverex.security.vas.message.constant

class Industries {
    companion object
}
