package ru.evdalia.core;

public final class R {
    private R() {}
}
