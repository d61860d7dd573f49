package audiosource;

/**
 * 音訊源錄製狀態
 */
public enum SourceState {
    /**
     * 錄製已配置但未開始
     */
    CONFIGURED,
    /**
     * 錄製已開始為否正在進行
     */
    STARTED,
    /**
     * 音訊源已釋放
     */
    RELEASED,
}
