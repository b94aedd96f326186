package com.ralranix.libnv;

public final class R {
}
