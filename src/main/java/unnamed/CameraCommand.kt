/*
 * A command to a camera, as CameraCommandHandler dispatches it or builds a layout from it; nothing
 * in the tree calls a member of it.
 */
package unnamed

interface CameraCommand
