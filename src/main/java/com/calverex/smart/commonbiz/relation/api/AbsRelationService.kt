/*
 * The home relation service as callers look it up by name.
 */
package com.calverex.smart.commonbiz.relation.api

abstract class AbsRelationService : IRelationService
