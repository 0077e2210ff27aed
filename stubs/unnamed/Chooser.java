/* Stand-in for the UC web kernel's file chooser (not served by any registry; the tree keeps its
   helper classes in package "unnamed"): the owner that the chooser's callback, handler and
   parameter classes hold. */
package unnamed;

class Chooser {
}
