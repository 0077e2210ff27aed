/* Stand-in for the account SDK's register service (not served by any registry): there is no
 * account server in this build, so every request fails with RpcException. */
package com.ali.user.mobile.register.service.impl;

import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.register.model.MtopRegisterResponseData;

public class UserRegisterServiceImpl implements UserRegisterService {
    private static final UserRegisterServiceImpl INSTANCE = new UserRegisterServiceImpl();

    private UserRegisterServiceImpl() {
    }

    public static UserRegisterServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public MtopRegisterResponseData register(String token, String password) {
        throw new RpcException("no account server");
    }
}
