[playlist]
NumberOfEntries=1
File1=http://127.0.0.1:8765/streams/tone.wav
Title1=Classic Gold
Length1=-1
Version=2
