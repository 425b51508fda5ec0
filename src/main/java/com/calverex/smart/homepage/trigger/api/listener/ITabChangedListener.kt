/*
 * A listener that TabChangeManager keeps for the home page's tab changes.
 */
package com.calverex.smart.homepage.trigger.api.listener

interface ITabChangedListener
