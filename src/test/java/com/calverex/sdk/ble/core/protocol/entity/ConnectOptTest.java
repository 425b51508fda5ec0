/*
 * Walks one ConnectOpt through its security switches: it first needs an update, then moves to the
 * new level, then backs up to the old one. It then checks that updatePreConnectToNormal leaves
 * connect type 0 whether passed 0 or 1.
 */
package com.calverex.sdk.ble.core.protocol.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConnectOptTest {

    @Test
    public void securityAndPreconnectUpdates() {
        ConnectOpt opt = new ConnectOpt.Builder().setAddress("AA").setConnectType(2).setSecurityLevel(1).build();
        assertTrue(opt.isSecurityNeedUpdate());
        opt.updateToNew();
        assertTrue(opt.isNewSecurity());
        opt.backupToDefault();
        assertTrue(opt.isOldSecurity());
        opt.updatePreConnectToNormal(0);
        assertEquals(0, opt.getConnectType());
        opt.updatePreConnectToNormal(1);
        assertEquals(0, opt.getConnectType());
    }
}
