// Small replacement for the serialization library's marker of a level that is gone, which the
// JSON path (kind 3 of MultiDelegate) skips.
package unnamed

object ol0 {
    val s = Any()
}
