/*
 * Response for the same API, holding one Data object that the Object-typed getData returns; it is
 * null until setData is called.
 */
package mtop.sys.newDeviceId;

import android.taobao.apirequest.BaseOutDo;

import java.io.Serializable;

public class Response extends BaseOutDo implements Serializable {

    private Data data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Data data) {
        this.data=data;
    }
}
