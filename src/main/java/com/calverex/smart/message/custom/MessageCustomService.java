/*
 * Abstract service handle whose subclasses build the message view pager adapter from a
 * FragmentManager.
 */
package com.calverex.smart.message.custom;

import androidx.fragment.app.FragmentManager;

import unnamed.ServiceHandle;

public abstract class MessageCustomService extends ServiceHandle {

    public abstract IMessageViewPagerAdapter createPagerAdapter(FragmentManager fragmentManager);
}
