/* Plain stand-in for libc++_shared.so: ukingjnic loads it first; the stand-in proxy needs nothing from it. */
int cxx_shared_stub;
