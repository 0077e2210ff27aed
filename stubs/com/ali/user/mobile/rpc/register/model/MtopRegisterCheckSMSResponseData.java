/* Stand-in for the account SDK's answer to checking the register SMS code (not served by any
 * registry); for "H5" its returnValue is a RegisterReturnValue. */
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterCheckSMSResponseData extends MtopRegisterResponseData {
}
