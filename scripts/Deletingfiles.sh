#!/usr/bin/env bash
# Run by Main.DeleteDataFiles: deletes the window data files (YYYY_MM_DD_To_YYYY_MM_DD_Data.csv)
# that Main wrote into this script's folder, and nothing else.
DIR=$(cd "$(dirname "$0")" && pwd)
rm -f "$DIR"/[0-9][0-9][0-9][0-9]_[0-9][0-9]_[0-9][0-9]_To_[0-9][0-9][0-9][0-9]_[0-9][0-9]_[0-9][0-9]_Data.csv
