/*
 * A list that an adapter shows: it tells the adapter bound to it of its changes.
 */
package com.calverex.smart.home.adv.api

import androidx.recyclerview.widget.RecyclerView

interface SimpleList<T> {
    fun bindAdapter(adapter: RecyclerView.Adapter<*>?)
    fun getItem(position: Int): T
    fun getItemCount(): Int
    fun getList(): List<T>
}
