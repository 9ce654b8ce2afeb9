package holiday
