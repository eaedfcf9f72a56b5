// Stand-in for the Tencent IM SDK (v4): custom element carrying app-defined bytes.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }

    @Override
    public TIMElemType getType() { return TIMElemType.Custom; }
}
