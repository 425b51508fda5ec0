/*
 * Room DAO of the earphone recordings. Nothing in the tree calls a member of it yet.
 */
package com.calverex.smart.ai.db.dao

interface RecordDao
