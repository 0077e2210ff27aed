/* Stand-in for the PowerMsg SDK's system data records (protobuf-nano generated in the SDK, not
   served by any registry): the topic statistics and topic user list that PowerMsgService.sendRequest
   answers with. */
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

public final class SysBizV1 {
    private SysBizV1() {
    }

    public static final class TopicStat {
        public long digNum;
        public long onlineNum;
        public long totalNum;
    }

    public static final class TopicUser {
        public User[] user = new User[0];

        public static final class User {
            public String userId;
            public String nick;
        }
    }
}
