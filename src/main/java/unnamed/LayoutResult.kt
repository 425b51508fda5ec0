/*
 * The layout that CameraCommandHandler.createRequest builds from a camera command; nothing in the
 * tree reads a member of it.
 */
package unnamed

class LayoutResult
