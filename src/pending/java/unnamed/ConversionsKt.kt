/*
 * Builds a cvq from a SeedSource's workSpecId and generation.
 */
package unnamed

fun SeedSource.toGenerationalId(): cvq {
    return cvq(this.workSpecId, this.generation)
}
