/*
 * The ten native components that NativeComponentRegistry hands to the JS bridge, in its order.
 * Nothing in the tree tells what each one draws or does: they carry only their type.
 */
package unnamed

import com.calverex.smart.jsbridge.base.component.INativeComponent

class NativeComponentOne : INativeComponent
class NativeComponentTwo : INativeComponent
class NativeComponentThree : INativeComponent
class NativeComponentFour : INativeComponent
class NativeComponentFive : INativeComponent
class NativeComponentSix : INativeComponent
class NativeComponentSeven : INativeComponent
class NativeComponentEight : INativeComponent
class NativeComponentNine : INativeComponent
class NativeComponentTen : INativeComponent
