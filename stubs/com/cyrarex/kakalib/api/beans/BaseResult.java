/* Stand-in for the kaka scan SDK's base of the mtop answer beans. */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

public class BaseResult implements Serializable {
}
