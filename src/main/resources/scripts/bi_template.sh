#!/bin/sh
# Starts APPLCLASS from the jar JARNAME; all arguments are handed on.
exec java -cp "JARNAME" APPLCLASS "$@"
