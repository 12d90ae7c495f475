// Stand-in for the AndroidX lifecycle event enum (the AndroidX lifecycle library is not here).
package androidx.lifecycle;

public enum m_2 {
    ON_PAUSE,
    ON_STOP
}
