/* Stand-in for the account SDK's answer to sending the register SMS (not served by any registry). */
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterCheckMobileResponseData extends MtopRegisterResponseData {
}
