@echo off
rem Starts APPLCLASS from the jar JARNAME; all arguments are handed on.
java -cp "JARNAME" APPLCLASS %*
