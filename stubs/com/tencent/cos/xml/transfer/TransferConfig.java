// Stand-in for Tencent COS's TransferConfig: upload settings; the app sets none, so the defaults apply.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    /** Bytes copied per step, one progress report each. */
    final int bufferSize;

    private TransferConfig(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig(64 * 1024);
        }
    }
}
