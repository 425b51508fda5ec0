/*
 * The surface that shows a mini app's board items (a menu); an item is attached to it when it is
 * shown. It offers nothing an item must implement.
 */
package com.zenlanex.smart.gzlminiapp.open.api

interface BoardHost
