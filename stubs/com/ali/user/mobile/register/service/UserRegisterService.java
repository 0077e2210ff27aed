/* Stand-in for the account SDK's register service (not served by any registry). */
package com.ali.user.mobile.register.service;

import com.ali.user.mobile.rpc.register.model.MtopRegisterResponseData;

public interface UserRegisterService {
    /** Blocking; throws RpcException when the request fails. */
    MtopRegisterResponseData register(String token, String password);
}
