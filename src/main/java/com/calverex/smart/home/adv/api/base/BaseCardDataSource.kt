/*
 * The base of the home cards' data sources; as a lifecycle observer it can follow the home page.
 */
package com.calverex.smart.home.adv.api.base

import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

abstract class BaseCardDataSource : SimpleLifecycleWrapper(), ICardDataSource
