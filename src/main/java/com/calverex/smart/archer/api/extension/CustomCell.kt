/*
 * A custom cell that a settings page shows.
 */
package com.calverex.smart.archer.api.extension

interface CustomCell
