/*
 * What a mini-app resource job produces (a loaded package, page config, i18n data ...): a marker
 * that lets the jobs' results be handled alike.
 */
package com.zenlanex.smart.gzlminiapp.arch.artifact

interface Artifact
