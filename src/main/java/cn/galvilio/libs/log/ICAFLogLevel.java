package cn.galvilio.libs.log;

/**
 * Log levels in the order of the log writer's numbering (verbose = 0).
 */
public enum ICAFLogLevel {
    ICAFLogLevelVerbose,
    ICAFLogLevelDebug,
    ICAFLogLevelInfo,
    ICAFLogLevelWarning,
    ICAFLogLevelError,
    ICAFLogLevelFatal,
    ICAFLogLevelNone
}
