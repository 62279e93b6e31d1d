/*
 * Extends the push message detail model with a voice-file address, which starts as an empty string
 * rather than null.
 */
package com.selrevio.opcProject.bean;

import com.norvavel.ule.push.obj.PushMsgDetail;

public class PushMsgDetailVoiceBean extends PushMsgDetail {
    /**
     * 语音文件地址
     */
    public String voiceFile="";

    public String getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }
}
