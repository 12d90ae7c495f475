package p4;

/** Where an aggregate is computed. */
public enum i_2 {
    SERVER
}
