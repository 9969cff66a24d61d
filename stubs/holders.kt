// Stand-ins for the outside classes that kinds 1, 5 and 7 of MultiDelegate only hold, and for the
// span job's callback type. They carry no behaviour of their own here.
package unnamed

class gv

class wf0

class gx0(capacity: Int)

class fy {
    var a: gx0? = null
}

typealias b71 = java.util.function.Consumer<Any?>
